#!/usr/bin/env perl
# Writes R.java for each package from the linked table's symbols (aapt's R.txt): a library's R holds
# the symbols of its own R.txt; the app's packages hold what the libraries don't define, and every
# name that src/main/res defines.
# Usage: perl build/r-classes.pl R.TXT OUT_DIR APP_RES_DIR APP_PACKAGES LIB_PACKAGE=LIB_R.TXT ...
use strict; use warnings; use File::Path qw(make_path); use File::Find;
my ($full, $out, $appres, $apppackages, @libs) = @ARGV;
my (%line, @order);
open my $in, '<', $full or die "$full: $!";
while (<$in>) {
    my ($kind, $type, $name, $value) = /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ or next;
    push @order, "$type $name" unless exists $line{"$type $name"};
    $line{"$type $name"} = [$kind, $value];
}
close $in;
my %inlib;
sub symbols { my ($f) = @_; my @s; open my $h, '<', $f or die "$f: $!"; while (<$h>) { push @s, "$2 $3" if /^(int(?:\[\])?) (\w+) (\w+) /; } close $h; @s }
sub write_r {
    my ($package, $keys) = @_;
    my %by;
    for my $k (@$keys) { next unless $line{$k}; my ($type, $name) = split / /, $k; push @{$by{$type}}, $name }
    my $dir = "$out/" . join('/', split /\./, $package);
    make_path($dir);
    open my $o, '>', "$dir/R.java" or die "$dir: $!";
    print $o "/* Written by build/r-classes.pl from the linked resource table. */\npackage $package;\n\npublic final class R {\n";
    for my $type (sort keys %by) {
        print $o "    public static final class $type {\n";
        for my $name (@{$by{$type}}) {
            my ($kind, $value) = @{$line{"$type $name"}};
            $value =~ s/^\{ ?(.*?) ?\}$/{$1}/;
            print $o "        public static final $kind $name = $value;\n";
        }
        print $o "    }\n";
    }
    print $o "}\n";
    close $o;
}
# A styleable's framework attribute that the link could not know (build/newer-framework.txt) goes
# back at the end of the linked array, so that the library code that reads its index finds it.
for my $lib (@libs) {
    my (undef, $rtxt) = split /=/, $lib, 2;
    open my $h, '<', $rtxt or die "$rtxt: $!";
    my %own = map { /^int(?:\[\])? styleable (\w+) (.*)$/ ? ($1, $2) : () } <$h>;
    close $h;
    for my $name (sort keys %own) {
        my ($styleable) = $name =~ /^(\w+)_android_\w+$/ or next;
        next if $line{"styleable $name"} || !$line{"styleable $styleable"} || !defined $own{$styleable};
        my @libarray = $own{$styleable} =~ /(0x\w+)/g;
        my $attr = hex($libarray[$own{$name}] // '0');
        next unless $attr && $attr < 0x7f000000;
        my @linked = $line{"styleable $styleable"}[1] =~ /(0x\w+)/g;
        $line{"styleable $styleable"}[1] = '{ ' . join(', ', @linked, sprintf('0x%08x', $attr)) . ' }';
        $line{"styleable $name"} = ['int', scalar @linked];
        push @order, "styleable $name";
    }
}
for my $lib (@libs) {
    my ($package, $rtxt) = split /=/, $lib, 2;
    my @s = symbols($rtxt);
    $inlib{$_} = 1 for @s;
    write_r($package, \@s);
}
my %appname;
find(sub {
    return unless -f $_;
    (my $base = $_) =~ s/\..*$//; $appname{$base} = 1;
    return unless /\.xml$/;
    open my $h, '<', $_ or return; local $/; my $s = <$h>; close $h;
    while ($s =~ /(?:name="|\@\+id\/)([\w.]+)/g) { (my $n = $1) =~ tr/./_/; $appname{$n} = 1 }
}, $appres) if -d $appres;
my @app = grep { my ($type, $name) = split / /; !$inlib{$_} || $appname{$name} } @order;
write_r($_, \@app) for split /:/, $apppackages;
