#!/usr/bin/env perl
# Rewrites a library's res/ folder in place for Debian's aapt (Android 10) and the API 29 framework:
# <macro> values are put where they are used, <id name> becomes <item type="id">, a layout's
# "@id/" may name an id that the same file declares further down, a fraction is an item, framework
# attributes get no format of their own, and lines that name newer framework attributes
# (build/newer-framework.txt) are dropped, and so are the folders for API 30 and up.
# Usage: perl build/aapt-compat.pl NEWER_REGEX RES_DIR
use strict; use warnings; use File::Find; use File::Path qw(remove_tree);
my ($newer, $res) = @ARGV;
remove_tree(grep { -d } glob("$res/*-v3[0-9]"));
my @files;
find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
my (%text, %orig, %macro);
for my $f (@files) {
    open my $in, '<', $f or die "$f: $!"; local $/; $orig{$f} = $text{$f} = <$in>; close $in;
    next unless $text{$f} =~ /<macro /;
    $macro{$1} = $2 while $text{$f} =~ m{<macro name="([^"]+)">(.*?)</macro>}gs;
    $text{$f} =~ s{[ \t]*<macro name="[^"]+">.*?</macro>[ \t]*\n?}{}gs;
}
for my $f (@files) {
    my $s = $text{$f};
    for (1 .. 5) { last unless $s =~ s{\@macro/([\w.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge }
    $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/};
    $s =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $s =~ s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
    $s =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    $s = join '', grep { !/$newer/ } split /^/, $s if $newer ne '';
    if ($s ne $orig{$f}) { open my $out, '>', $f or die "$f: $!"; print $out $s; close $out }
}
